/*
 * A student's id, parent id and localized name, all set through the constructor, which takes name
 * before parentId.
 */
package com.example.eschool.eschoolgrades.Behavior;

import com.example.eschool.eschoolgrades.AppUtils.LocalizedField;

public class StudentInfoDto {
    public Integer id;
    public Integer parentId;
    public LocalizedField name;

    public StudentInfoDto(Integer id, LocalizedField name, Integer parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
}
