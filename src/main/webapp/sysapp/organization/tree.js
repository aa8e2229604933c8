// The grant pages' trees: a checkbox per node and flag, and the "ids" list their forms send.
var boxes = [];
function draw(nodes, flags) {
    nodes.forEach(function (n) {
        var d = document.createElement("div");
        flags.forEach(function (f) {
            var c = document.createElement("input");
            c.type = "checkbox";
            c.checked = c.defaultChecked = n[f[0]] === true || n[f[0]] === "true";
            c.node = n.id;
            c.re = f[1];
            d.appendChild(c);
            boxes.push(c);
        });
        d.appendChild(document.createTextNode(" " + n.name + "\uFF08" + n.id + ((n.pId || n.parentId) ? "\uFF0C\u4E0A\u7EA7 " + (n.pId || n.parentId) : "") + "\uFF09"));
        document.getElementById("tree").appendChild(d);
    });
}
function ids(f, all) {
    f.ids.value = JSON.stringify(boxes.filter(function (c) { return all || c.checked != c.defaultChecked; }).map(function (c) {
        var o = {id: c.node, checked: String(c.checked)};
        if (c.re) o.re = c.re;
        return o;
    }));
}
