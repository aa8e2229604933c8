// The grid pages' selection: rows typed as "a/b c/d" into _ids become the JSON list field g, with the keys k.
function rows(f, g, k) {
    f[g].value = JSON.stringify(f._ids.value.trim().split(/\s+/).map(function (s) {
        var o = {}, v = s.split("/");
        k.split(",").forEach(function (n, i) { o[n] = v[i]; });
        return o;
    }));
}
