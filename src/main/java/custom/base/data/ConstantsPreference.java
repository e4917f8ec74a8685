/*
 * Key names for one shared preferences file: account, password and saved login bean for staff and
 * students, account and password for teachers and headmasters, plus the notification switch and a
 * version entry.
 */
package custom.base.data;

public interface ConstantsPreference {
    /*---通用键值---*/
    String PREFER_NAME = "pre_sports_cool_prefer";//shared_Preference存储文件
    String PRE_VERSION = "PRE_VERSION"; //存储最新禁止更新版本

    String PRE_STAFF_ACCOUNT = "PRE_STAFF_ACCOUNT";
    String PRE_STAFF_PASSWORD = "PRE_STAFF_PASSWORD";
    String PRE_STAFF_LOGINBEAN = "PRE_STAFF_LOGINBEAN";

    String PRE_STUDENT_ACCOUNT = "PRE_STUDENT_ACCOUNT";
    String PRE_STUDENT_PASSWORD = "PRE_STUDENT_PASSWORD";
    String PRE_STUDENT_LOGINBEAN = "PRE_STUDENT_LOGINBEAN";

    String PRE_NOTIFICATION_ABLE = "PRE_NOTIFICATION_ABLE";//推送权限开启与否

    String PRE_TEACHER_ACCOUNT = "PRE_TEACHER_ACCOUNT";
    String PRE_TEACHER_PASSWORD = "PRE_TEACHER_PASSWORD";

    String PRE_HEADMASTER_ACCOUNT = "PRE_HEADMASTER_ACCOUNT";
    String PRE_HEADMASTER_PASSWORD = "PRE_HEADMASTER_PASSWORD";




}
