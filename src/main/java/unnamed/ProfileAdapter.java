package unnamed;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

/**
 * Wraps a ProfileBoundaryInterface and holds the reference it was given.
 */
public final class ProfileAdapter implements ProfileHandle {
    public final ProfileBoundaryInterface profileBoundary;

    public ProfileAdapter(ProfileBoundaryInterface profileBoundaryInterface) {
        this.profileBoundary = profileBoundaryInterface;
    }

}
