package stubserver;

/** The hosts of the community service, which share their paths and data. */
final class CommunityHosts {
    static final String ALL = "api-two.example,community.api.example,community.forumhost.example,"
            + "community.videoapp.example,community.service.example,community.vendor.example,forum.example,"
            + "community.app.example";

    private CommunityHosts() {
    }
}
