/*
 * Holds one timed status entry: a time, a label, a remark, a state and a level. The constructor
 * starts every entry at STATE_FIRST with level MODE_FOURTH, so an entry built without setters has
 * state 1 and level 4.
 */
package com.torrevan.collectcard.bean;

import java.util.Date;

public class TimedStatus {

        public static int STATE_FIRST  = 1;
        public static int STATE_SECOND = 2;
        Date   time;
        String label;
        int    state;

        public Date getTime() {
            return time;
        }

        public String getLabel(){
            return label;
        }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

        public String getRemark(){
            return remark;
        }

        public void setTime(Date time) {
            this.time = time;
        }

        public void setLabel(String label){
            this.label = label;
        }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * level is public, so it can be changed directly as well as through setLevel; time, label,
     * state and remark have package access only.
     */
    public int level;
        public static int MODE_FIRST  = 1;
        public static int MODE_SECOND = 2;
        public static int MODE_THIRD  = 3;
        public static int MODE_FOURTH = 4;
        String remark;
        public TimedStatus(){
            state = STATE_FIRST;
            level = TimedStatus.MODE_FOURTH;
        }
}
