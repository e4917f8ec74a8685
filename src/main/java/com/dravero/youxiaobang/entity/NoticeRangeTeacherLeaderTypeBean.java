/*
 * Pairs a leaderTypeName label with a checked flag. The constructor requires both values, and
 * setChecked and setLeaderTypeName let them change afterwards; no other state is kept.
 */
package com.dravero.youxiaobang.entity;

    public class NoticeRangeTeacherLeaderTypeBean {
        private String leaderTypeName;
        private boolean checked;

        public NoticeRangeTeacherLeaderTypeBean(String leaderTypeName, boolean checked) {
            this.leaderTypeName = leaderTypeName;
            this.checked = checked;
        }

        public String getLeaderTypeName() {
            return leaderTypeName;
        }

        public void setLeaderTypeName(String leaderTypeName) {
            this.leaderTypeName = leaderTypeName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
