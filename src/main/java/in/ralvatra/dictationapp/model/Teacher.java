/*
 * Teacher record holding an id, a name and a profile id, all set to empty strings on construction
 * so the getters return non-null values until a setter stores null.
 */
package in.ralvatra.dictationapp.model;

public final class Teacher {

    public Teacher() {
        id = "";
        name = "";
        profileId = "";
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    private String id;
    private String name;
    private String profileId;
}
