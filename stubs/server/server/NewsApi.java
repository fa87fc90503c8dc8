package server;

class NewsApi extends Api {
    NewsApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
