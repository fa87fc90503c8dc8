package server;

class PayApi extends Api {
    PayApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
