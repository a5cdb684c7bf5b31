package cn.com.do1.zxjy.postevent;

/**
 * Posted when the user changed the profile: a new avatar (headPic) or a new nickname (name), told
 * apart by type.
 */
public class MyDataUpdateEvent {

    /**
     * type says which change this is; only the matching field, headPic or name, is meant to be
     * read.
     */
    private int type;
    private String headPic;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
