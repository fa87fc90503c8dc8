package server;

class SchoolApi extends Api {
    SchoolApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
