/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.dravero.youxiaobang.entity;

public class TeacherListBean {
}
