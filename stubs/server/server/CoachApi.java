package server;

class CoachApi extends Api {
    CoachApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
