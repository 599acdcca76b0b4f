package valnotix.sdk.core.bean;

/**
 * The user a recording belongs to. The birthday is in the "yyyy-MM-dd HH:mm" form that
 * TimeUtil.getAgeByDate reads; sex is 1 for male and 0 for female.
 */
public class UserInfoBean {
    private String name;
    /**
     * An empty birthday, or one that gives an age of 0, makes startRecord fail.
     */
    private String birthday;
    /**
     * An unset sex is 0. startRecord rejects any value other than 0 or 1.
     */
    private int sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
