/*
 * Immutable result for one permission: its name, whether it is granted, and whether the system
 * would show a rationale for it. Equality and hashing use all three fields.
 */
package permission.model;

public class Permission {

    public final String name;

    public final boolean granted;

    public final boolean shouldShowRationale;

    /**
     * Sets the rationale flag to false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || Permission.class != o.getClass())
            return false;

        Permission that = (Permission) o;

        if (granted != that.granted)
            return false;

        if (shouldShowRationale != that.shouldShowRationale)
            return false;

        // A null name makes equals and hashCode throw.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Example: a granted permission with no rationale, whose name hashes to h, gives 31 * (31
        // * h + 1) + 0, which is 961h + 31.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" +
                shouldShowRationale +
                '}';
    }
}
