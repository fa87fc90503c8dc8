package com.talderix.student.newxihastudent.Src.Coach.Model;

/**
 * Event posted when the day page of a coach's booking calendar changes.
 */
public class MyPageInfo {
    private int page;
    private String sign;

    public int getPage() {
        return page;
    }

    /**
     * A page change is signed "page", which is what the day pages listen for.
     */
    public void setPage(int page) {
        this.page = page;
        this.sign = "page";
    }

    public String getSign() {
        return sign;
    }
}
