/*
 * Carries one connectcenter database record as three strings with plain accessors; nothing here
 * checks them, so id, name or classId may each be null.
 */
package ixrano.platform6.api.connectcenter;

/**
 * A database that connectcenter keeps; classId names its connection type.
 */
public class DataBase {

    private String id;
    private String name;
    private String classId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
