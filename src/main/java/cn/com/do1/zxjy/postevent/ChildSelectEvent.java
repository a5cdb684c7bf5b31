package cn.com.do1.zxjy.postevent;

/**
 * Posted by the child picker with the chosen child's position and name.
 */
public class ChildSelectEvent {

    /**
     * This is the child's position in the picker's list.
     */
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
