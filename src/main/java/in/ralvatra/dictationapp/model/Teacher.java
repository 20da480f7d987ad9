package in.ralvatra.dictationapp.model;

public final class Teacher {

    /**
     * All fields start as empty strings, so the getters return non-null values unless a setter is
     * passed null.
     */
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

    public void setId(String str) {
        this.id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setProfileId(String str) {
        this.profileId = str;
    }

    private String id;
    private String name;
    private String profileId;
}
