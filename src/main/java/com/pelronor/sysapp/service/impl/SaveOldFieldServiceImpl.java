/*
 * Writes one audit row for each field name present in both the current DTO and its original-value
 * DTO from getOvDto. Each row records the old and new value, their labels and descriptions, and
 * the operator details taken from the user info. yae049 and yad101 are copied into every row. A
 * single Ad10Domain is reused for all inserts, and only the per-field values are overwritten each
 * time.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.domain.Ad10Domain;
import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.service.SaveOldFieldService;

import java.util.Iterator;
import java.util.Set;

/**
 * 保存原值接口实现
 * 注意：务必保证修改前数据域名称和修改后数据域名称一致
 */
public class SaveOldFieldServiceImpl extends BaseService implements SaveOldFieldService {
    public int saveOldFieldData(ParamDTO dto, BaseDomain domain, String yae049, String yad101) {
        BaseDTO ovDto = dto.getOvDto();
        Ad10Domain ad10Domain = new Ad10Domain();
        ad10Domain.setAab001(dto.getUserInfo().getLastLoginDepartId());//管理机构
        ad10Domain.setAac001(dto.getUserInfo().getUserId());//经办人
        ad10Domain.setAae011(dto.getUserInfo().getName());//实际经办人
        ad10Domain.setAae017(dto.getUserInfo().getLastLoginDepartId());//经办机构
        ad10Domain.setAae036(getSysTimestamp());
        ad10Domain.setYae116(dto.getUserInfo().getUserId());//经办人基础数据
        ad10Domain.setYad101(yad101);//日志类型：0，插入型；1，全改型；2，部分更新型；3，删除记录；4，复原记录
        ad10Domain.setYae049(yae049);//数据类型
        ad10Domain.setYad102(domain.getKey().getId());
        Set dtoKeySet = dto.keySet();
        // For every DTO key the whole set of original keys is scanned, so the work grows with the
        // product of the two key counts.
        for (Iterator iterator = dtoKeySet.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            Set ovKeySet = ovDto.keySet();
            for (Iterator iterator2 = ovKeySet.iterator(); iterator2.hasNext();) {
                String ovKey = (String) iterator2.next();
                if(ovKey.equals(key)&&null!=key){
                    // Each row gets a new sequence id because the same domain object is inserted
                    // again for every matching field.
                    ad10Domain.setYad100(getSequence("SEQ_FRAMEWORK"));
                    ad10Domain.setYad111(key);
                    // The label is read from key plus "__label", with the full-width colon
                    // removed.
                    ad10Domain.setYad103(ovDto.getAsString(key+"__label").replaceAll("：",""));//字段名称
                    ad10Domain.setYad112(ovDto.getAsString(key));
                    ad10Domain.setYad104(ovDto.getAsString(key+"__desc"));//字段含义
                    ad10Domain.setYad113(dto.getAsString(key));
                    // The new value's description is read from key plus "_desc", while the old one
                    // comes from key plus "__desc".
                    ad10Domain.setYad105(dto.getAsString(key+"_desc"));//字段含义
                    getDao().insert("ad10.insert",ad10Domain);
                }
            }
        }
        // Returns 0 whatever number of audit rows was written.
        return 0;
    }
}
