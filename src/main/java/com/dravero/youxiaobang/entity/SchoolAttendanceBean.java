/*
 * Holds one school's attendance snapshot together with search, paging and token fields. Each field
 * is a plain mutable value with its own getter and setter, and no logic ties one field to another.
 * Teacher and student counts are kept separately, and nothing here checks that attended plus leave
 * counts stay within the expected total. Int fields start at 0 and String fields at null until a
 * setter fills them.
 */
package com.dravero.youxiaobang.entity;

/**学校考勤信息*/
public class SchoolAttendanceBean {
    /**
     * keyword and token are the only reference fields here, so on a fresh instance they read as
     * null rather than as empty strings.
     */
    private String keyword;//搜索
    /**
     * rows, page and recordCount are independent ints, and no method derives a page count from
     * them. A caller wanting one must compute it: with 95 records at 20 rows per page, ceil(95 /
     * 20) gives 5 pages.
     */
    private int rows;   //条数
    private int page;   //页码
    private int recordCount;    //数据总条数
    private String token;   //验证
    //教师考勤
    private int siId;   //学校ID
    private int teCount;   //应出勤教师数
    private int teAttCount;    //出勤教师数
    private int teSickLeave;  //病假老师数
    private int teCompassionateLeave;//事假老师数
    private int teTemporaryLeave;//临时请假数
    //学生考勤
    private int stCount;  //应出勤
    private int stAttCount;   //出勤学生数
    private int stSickLeave;   //病假学生数
    private int stCompassionateLeave;  //事假学生数

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public int getTeCount() {
        return teCount;
    }

    public void setTeCount(int teCount) {
        this.teCount = teCount;
    }

    public int getTeAttCount() {
        return teAttCount;
    }

    public void setTeAttCount(int teAttCount) {
        this.teAttCount = teAttCount;
    }

    public int getTeSickLeave() {
        return teSickLeave;
    }

    public void setTeSickLeave(int teSickLeave) {
        this.teSickLeave = teSickLeave;
    }

    public int getTeCompassionateLeave() {
        return teCompassionateLeave;
    }

    public void setTeCompassionateLeave(int teCompassionateLeave) {
        this.teCompassionateLeave = teCompassionateLeave;
    }

    public int getTeTemporaryLeave() {
        return teTemporaryLeave;
    }

    public void setTeTemporaryLeave(int teTemporaryLeave) {
        this.teTemporaryLeave = teTemporaryLeave;
    }

    public int getStCount() {
        return stCount;
    }

    public void setStCount(int stCount) {
        this.stCount = stCount;
    }

    public int getStAttCount() {
        return stAttCount;
    }

    public void setStAttCount(int stAttCount) {
        this.stAttCount = stAttCount;
    }

    public int getStSickLeave() {
        return stSickLeave;
    }

    public void setStSickLeave(int stSickLeave) {
        this.stSickLeave = stSickLeave;
    }

    public int getStCompassionateLeave() {
        return stCompassionateLeave;
    }

    public void setStCompassionateLeave(int stCompassionateLeave) {
        this.stCompassionateLeave = stCompassionateLeave;
    }
}
