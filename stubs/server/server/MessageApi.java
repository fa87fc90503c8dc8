package server;

class MessageApi extends Api {
    MessageApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
