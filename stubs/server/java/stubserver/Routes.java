package stubserver;

/** Registers every handler; one class per group of hosts. */
final class Routes {
    private Routes() {
    }

    static void register(StubServer s) {
        CarRoutes.register(s);
        AccountRoutes.register(s);
        MiscRoutes.register(s);
        CommunityRoutes.register(s);
        BaojiaRoutes.register(s);
        ExtraRoutes.register(s);
        MoreRoutes.register(s);
        GapRoutes.register(s);
    }
}
