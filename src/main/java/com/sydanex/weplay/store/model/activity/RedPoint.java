/*
 * Carries the counts behind red-dot badges, split into check-in, task and achievement parts. Each
 * part is a small nested bean with int counts. The getters and setters for the parts are named
 * NewCheckin, NewTask and NewAchv, while the fields are redCheckin, redTask and redAchv, so search
 * by both names when tracing where the data comes from.
 */
package com.sydanex.weplay.store.model.activity;

/**
 * @desc : 获取红点人物信息bean
 */
public class RedPoint {
    /**
     * Each part stays null until it is set, so callers must check the getter result before reading
     * its counts.
     */
    private RedCheckinBean redCheckin;
    private RedTaskBean redTask;
    private RedAchvBean redAchv;

    public RedCheckinBean getNewCheckin() {
        return redCheckin;
    }

    public void setNewCheckin(RedCheckinBean redCheckin) {
        this.redCheckin = redCheckin;
    }

    public RedTaskBean getNewTask() {
        return redTask;
    }

    public void setNewTask(RedTaskBean redTask) {
        this.redTask = redTask;
    }

    public RedAchvBean getNewAchv() {
        return redAchv;
    }

    public void setNewAchv(RedAchvBean redAchv) {
        this.redAchv = redAchv;
    }

    /**
     * The count is 0 unless it has been set.
     */
    public static class RedCheckinBean {
        /**
         * count : 1
         */

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Holds two separate task counts, a daily one and an activity one, each 0 unless set.
     */
    public static class RedTaskBean {
        /**
         * dailyCount : 1
         * actvityCount : 1
         */

        private int dailyCount;
        /**
         * The field and its accessors share the spelling actvityCount.
         */
        private int actvityCount;

        public int getDailyCount() {
            return dailyCount;
        }

        public void setDailyCount(int dailyCount) {
            this.dailyCount = dailyCount;
        }

        public int getActvityCount() {
            return actvityCount;
        }

        public void setActvityCount(int actvityCount) {
            this.actvityCount = actvityCount;
        }
    }

    public static class RedAchvBean {
        /**
         * count : 1
         */

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
