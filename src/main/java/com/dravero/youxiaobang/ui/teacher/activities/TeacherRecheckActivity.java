package com.dravero.youxiaobang.ui.teacher.activities;

import com.dravero.youxiaobang.ui.main.IdentityAuthenticationActivity;

/**
 * 教师重新认证：重新提交真实姓名、身份证号码和证件照，提交后等待学校审核
 */
public class TeacherRecheckActivity extends IdentityAuthenticationActivity {
}
