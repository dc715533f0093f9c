/*
 * Holds one user's real-name check result, whether the name is verified and the age, with defaults
 * false and 0.
 */
package com.fensatia.game.sdk.verify;

public class BzRealNameInfo {

    private boolean isRealName; //是否已经实名
    private int age;            //当前用户年龄


    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
