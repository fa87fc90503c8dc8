package server;

class ExamApi extends Api {
    ExamApi(Backend b) {
        super(b);
    }

    @Override
    void register() {
    }
}
