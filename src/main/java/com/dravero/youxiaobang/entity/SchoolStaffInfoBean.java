package com.dravero.youxiaobang.entity;

/**
 * 后勤人员资料（teacherInfo/queryFromIdEx），与老师资料同一接口、同一字段
 */
public class SchoolStaffInfoBean extends TeacherProfileBean {
}
