/*
 * Immutable name and version pair in which both values are required. The name is checked first, so
 * two nulls report "Null libraryName".
 */
package libraryversion;

public final class LibraryVersion extends LibraryVersionInfo {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String str, String str2) {
        if (str == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = str;
        if (str2 == null) {
            throw new NullPointerException("Null version");
        }
        this.version = str2;
    }

    @Override
    public final String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal to any LibraryVersionInfo with the same name and version, not just to
        // LibraryVersion objects.
        if (obj instanceof LibraryVersionInfo) {
            LibraryVersionInfo libraryVersionInfo = (LibraryVersionInfo) obj;
            if (this.libraryName.equals(libraryVersionInfo.getLibraryName()) && this.version.equals(libraryVersionInfo.getVersion())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal names and versions always give equal hashes, which keeps this consistent with
        // equals.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        // ("a", "1") prints as LibraryVersion{libraryName=a, version=1}.
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return sb.append(this.version).append("}").toString();
    }
}
