package com.valvalio.ech.woxin.model;

/**
 * Holds a user's level, balance, score, used flow, used time, current-month charge and two extra
 * strings, all as text. Every field except startLevel has a getter and setter; startLevel is read
 * only by toString.
 */
public class UserLevelInfo {

    // 卡等级
    private String startLevel;

    // 话费余额
    private String balance;

    // 话费积分
    private String score;

    // 已用流量
    private String usedFlow;

    // 已用时长
    private String usedAge;

    // 当月资费
    private String currentMonth;

    /**
     * The two extra strings carry no fixed meaning here and are left out of toString.
     */
    private String extraOne;

    private String extraTwo;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getUsedAge() {
        return usedAge;
    }

    public void setUsedAge(String usedAge) {
        this.usedAge = usedAge;
    }

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getExtraOne() {
        return extraOne;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    @Override
    public String toString() {
        // Builds one debug line from the level, balance, score, used flow, used time and month
        // charge, with null printed for unset values.
        return "=====startlevel =" + this.startLevel + "==================balance=" + this.balance + " scroce=  "
                + this.score + "  usedflow===" + this.usedFlow + "========usedage==" + this.usedAge + "=============currmonth="
                + this.currentMonth;
    }

}
