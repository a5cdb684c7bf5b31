/*
 * Carries a single string flag, isConcerns, with a getter, a setter and a toString of the form
 * NewInformationInfo [isConcerns=value].
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;

public class NewInformationInfo implements Serializable{
    private String isConcerns;

    public String getIsConcerns() {
        return isConcerns;
    }

    public void setIsConcerns(String isConcerns) {
        this.isConcerns = isConcerns;
    }

    @Override
    public String toString() {
        return "NewInformationInfo [isConcerns=" + isConcerns + "]";
    }
}
