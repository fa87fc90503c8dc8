package server;

class OrderApi extends Api {
    OrderApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
