/*
 * Plain holder for one level's progress, which LevelAdapter reads to style the row. It stores the
 * level's total question count, the number completed, the number required to unlock it and the
 * overall answered count, along with its id and name.
 */
package com.velraria.tebakartis.data;

public class LevelList {
    private int level_id;
    private int num_completed;
    private String level;
    private int num_all;
    private int num_req;
    private int num_ans_all;


    /**
     * The arguments arrive in the order id, completed, name, all, req, numAnsAll, not in field
     * order, so callers must match this sequence.
     */
    public LevelList(int id, int completed, String name, int all, int req, int numAnsAll) {
        level = name;
        level_id = id;
        num_completed = completed;
        num_all = all;
        num_req = req;
        num_ans_all = numAnsAll;
    }

    /**
     * This leaves every count at zero and the name null until the setters are called.
     */
    public LevelList() {}

    public void setLevelId(int id) {
        level_id = id;
    }

    public int getLevelId() {
        return level_id;
    }

    public void setNumCompleted(int num) {
        num_completed = num;
    }

    public int getNumCompleted() {
        return num_completed;
    }

    public void setLevel(String str) {
        level = str;
    }

    public String getLevel() {
        return level;
    }

    public void setNumAll(int num) {
        num_all = num;
    }

    public int getNumAll() {
        return num_all;
    }

    public void setNumReq(int num) {
        num_req = num;
    }

    public int getNumReq() {
        return num_req;
    }

    public void setNumAnsAll(int num) {
        num_ans_all = num;
    }

    public int getNumAnsAll() {
        return num_ans_all;
    }
}
