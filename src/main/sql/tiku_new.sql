-- The question bank tiku_new.db. scripts/resources.sh turns this script into the asset
-- tiku_new.db, which TikuDatabaseHelper copies to the app's database folder on first use.
-- Column names are those the OrmLite models read (case matters). Questions are sample text.
PRAGMA user_version = 0;

-- Read by the New screens (WebNoteModel, ChapterNewModel, PointModel, QuestionCategoryModel).
CREATE TABLE web_note (ID INTEGER PRIMARY KEY AUTOINCREMENT, cityid INTEGER DEFAULT 0, kemu INTEGER,
  Question TEXT NOT NULL DEFAULT '', chapterid INTEGER DEFAULT 0, Type INTEGER DEFAULT 2,
  AnswerTrue INTEGER DEFAULT 1, An1 TEXT DEFAULT '', An2 TEXT DEFAULT '', An3 TEXT NOT NULL DEFAULT '',
  An4 TEXT NOT NULL DEFAULT '', An5 TEXT DEFAULT '', An6 TEXT DEFAULT '', An7 TEXT DEFAULT '',
  diff_degree INTEGER DEFAULT 0, keyword TEXT DEFAULT '', error_rate REAL DEFAULT 0, jieshi_from TEXT DEFAULT '',
  favorite INTEGER DEFAULT 0, my_answer INTEGER DEFAULT 0, intNumber TEXT DEFAULT '',
  "explain" TEXT NOT NULL DEFAULT '', LicenseType TEXT DEFAULT '', strTppe TEXT DEFAULT '',
  strType_l TEXT DEFAULT '', moretypes TEXT NOT NULL DEFAULT '', gs TEXT, show_option_type INTEGER DEFAULT 0,
  question_source INTEGER DEFAULT 0, sinaimg TEXT DEFAULT '', video_url TEXT NOT NULL DEFAULT '',
  BestAnswerId TEXT DEFAULT '', media_url TEXT NOT NULL DEFAULT '');
CREATE TABLE Chapter (id INTEGER PRIMARY KEY AUTOINCREMENT, kemu INTEGER, mid INTEGER DEFAULT 0,
  Fid INTEGER DEFAULT 0, Str TEXT NOT NULL DEFAULT '', counts INTEGER DEFAULT 0);
CREATE TABLE Point (id INTEGER PRIMARY KEY AUTOINCREMENT, gs TEXT, name TEXT NOT NULL DEFAULT '',
  ename TEXT DEFAULT '', url TEXT DEFAULT '', kemu TEXT, state INTEGER DEFAULT 0);
CREATE TABLE t_app_question_category (id INTEGER PRIMARY KEY AUTOINCREMENT, gs TEXT, kemu TEXT,
  city_id INTEGER DEFAULT 0, category INTEGER DEFAULT 0, question_id INTEGER DEFAULT 0, sort_order TEXT DEFAULT '');

-- Read by the old screens (QuestionModel, ChapterModel, QuestionRelationshipModel).
CREATE TABLE cs_questions (id INTEGER PRIMARY KEY AUTOINCREMENT, jkbd_qid INTEGER DEFAULT 0,
  question_id INTEGER DEFAULT 0, car_type TEXT, course TEXT, chapter_id INTEGER DEFAULT 0, question TEXT,
  "explain" TEXT DEFAULT '', option_a TEXT DEFAULT '', option_b TEXT DEFAULT '', option_c TEXT DEFAULT '',
  option_d TEXT DEFAULT '', option_e TEXT DEFAULT '', option_f TEXT DEFAULT '', option_g TEXT DEFAULT '',
  option_h TEXT DEFAULT '', answer INTEGER DEFAULT 16, option_type INTEGER DEFAULT 2,
  media_type INTEGER DEFAULT 0, media_content TEXT DEFAULT '', media_width INTEGER DEFAULT 0,
  media_height INTEGER DEFAULT 0, difficulty INTEGER DEFAULT 0, label TEXT DEFAULT '',
  my_answer INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0, true_count INTEGER DEFAULT 0,
  false_count INTEGER DEFAULT 0, wrong_rate REAL DEFAULT 0);
CREATE TABLE cs_chapters (id INTEGER PRIMARY KEY AUTOINCREMENT, car_type TEXT, course TEXT,
  chapter INTEGER DEFAULT 0, chapter_id INTEGER DEFAULT 0, title TEXT, count INTEGER DEFAULT 0,
  position INTEGER DEFAULT 0);
CREATE TABLE cs_question_tag_relationship (id INTEGER PRIMARY KEY AUTOINCREMENT, car_type TEXT,
  course TEXT, cate TEXT DEFAULT '', tag TEXT NOT NULL DEFAULT '', tag_id INTEGER DEFAULT 0,
  question_id INTEGER DEFAULT 0);

-- Chapters of subject 1 (ids 1-4) and subject 4 (ids 5-7); web_note.chapterid holds Chapter.id.
-- counts: the questions of each chapter, the same in every car type's bank.
INSERT INTO Chapter (id, kemu, mid, Str, counts) VALUES
  (1, 1, 1, '第一章 道路交通安全法律、法规和规章', 30), (2, 1, 2, '第二章 交通信号', 30),
  (3, 1, 3, '第三章 安全行车、文明驾驶基础知识', 30), (4, 1, 4, '第四章 机动车驾驶操作相关基础知识', 30),
  (5, 4, 5, '第一章 违法行为综合判断与案例分析', 20), (6, 4, 6, '第二章 安全行车常识', 20),
  (7, 4, 7, '第三章 常见交通标志、标线和交警手势', 20);

-- Special topics; a question belongs to a topic when one entry of its moretypes is in the name.
INSERT INTO Point (gs, name, kemu) VALUES ('xc,hc,kc,mtc', '交通标志', '1'), ('xc,hc,kc,mtc', '交通信号灯', '1'),
  ('xc,hc,kc,mtc', '安全行车', '1'), ('xc,hc,kc,mtc', '恶劣天气', '4'), ('xc,hc,kc,mtc', '文明驾驶', '4');

-- Questions per car type (gs) and subject: a simulated exam takes 100 (科一) or 50 (科四).
-- Type 1 true/false (AnswerTrue 1 正确, 2 错误), 2 single choice (1-4), 3 multiple choice (digits).
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 120),
bank(gs, car, kemu, total, chap0, chaps) AS (VALUES
  ('xc', '小车', 1, 120, 1, 4), ('xc', '小车', 4, 60, 5, 3), ('hc', '货车', 1, 120, 1, 4),
  ('hc', '货车', 4, 60, 5, 3), ('kc', '客车', 1, 120, 1, 4), ('kc', '客车', 4, 60, 5, 3),
  ('mtc', '摩托车', 1, 120, 1, 4), ('mtc', '摩托车', 4, 60, 5, 3)),
q AS (SELECT *, CASE i % 5 WHEN 0 THEN 3 WHEN 1 THEN 1 WHEN 2 THEN 1 ELSE 2 END AS t
  FROM bank JOIN n ON i <= total)
INSERT INTO web_note (kemu, gs, chapterid, Type, AnswerTrue, Question, An1, An2, An3, An4, diff_degree,
  "explain", moretypes)
SELECT kemu, gs, chap0 + i % chaps, t,
  CASE t WHEN 1 THEN 1 + i % 2 WHEN 2 THEN 1 + i % 4 ELSE (CASE i % 2 WHEN 0 THEN 13 ELSE 234 END) END,
  car || ' 科目' || (CASE kemu WHEN 1 THEN '一' ELSE '四' END) || ' 第' || i || '题（'
    || (CASE t WHEN 1 THEN '判断' WHEN 2 THEN '单选' ELSE '多选' END) || '）示例题目',
  '选项一', '选项二', CASE t WHEN 1 THEN '' ELSE '选项三' END, CASE t WHEN 1 THEN '' ELSE '选项四' END,
  1 + i % 5, '第' || i || '题的示例解析。',
  CASE kemu WHEN 1 THEN (CASE i % 3 WHEN 0 THEN '交通标志' WHEN 1 THEN '交通信号灯' ELSE '安全行车' END)
    ELSE (CASE i % 2 WHEN 0 THEN '恶劣天气' ELSE '文明驾驶' END) END
FROM q ORDER BY gs DESC, kemu, i;

-- The 摩托车 bank is counted from this table.
INSERT INTO t_app_question_category (gs, kemu, category, question_id)
  SELECT gs, kemu, Type - 1, ID FROM web_note WHERE gs = 'mtc';

-- The old question table (car types car/truck/bus/moto, courses kemu1/kemu4; answers as bit
-- masks A 16, B 32, C 64, D 128).
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 50),
bank(car_type, car, course, total) AS (VALUES ('car', '小车', 'kemu1', 50), ('car', '小车', 'kemu4', 20),
  ('truck', '货车', 'kemu1', 20), ('bus', '客车', 'kemu1', 10), ('moto', '摩托车', 'kemu1', 10)),
q AS (SELECT *, CASE i % 5 WHEN 0 THEN 3 WHEN 1 THEN 1 WHEN 2 THEN 1 ELSE 2 END AS t
  FROM bank JOIN n ON i <= total)
INSERT INTO cs_questions (car_type, course, chapter_id, option_type, answer, question, option_a, option_b,
  option_c, option_d, difficulty, "explain")
SELECT car_type, course, 1 + i % 2, t,
  CASE t WHEN 1 THEN 16 << (i % 2) WHEN 2 THEN 16 << (i % 4) ELSE (CASE i % 2 WHEN 0 THEN 80 ELSE 224 END) END,
  car || ' ' || course || ' 第' || i || '题（'
    || (CASE t WHEN 1 THEN '判断' WHEN 2 THEN '单选' ELSE '多选' END) || '）示例题目',
  CASE t WHEN 1 THEN '正确' ELSE '选项一' END, CASE t WHEN 1 THEN '错误' ELSE '选项二' END,
  CASE t WHEN 1 THEN '' ELSE '选项三' END, CASE t WHEN 1 THEN '' ELSE '选项四' END,
  1 + i % 5, '第' || i || '题的示例解析。'
FROM q ORDER BY car_type, course, i;
UPDATE cs_questions SET question_id = id;

INSERT INTO cs_chapters (car_type, course, chapter, chapter_id, title, count) VALUES
  ('car', 'kemu1', 1, 1, '第一章 道路交通安全法律、法规和规章', 25), ('car', 'kemu1', 2, 2, '第二章 交通信号', 25);

INSERT INTO cs_question_tag_relationship (car_type, course, tag, tag_id, question_id)
  SELECT car_type, course, CASE id % 2 WHEN 0 THEN '交通标志' ELSE '安全行车' END, 1 + id % 2, question_id
  FROM cs_questions WHERE car_type = 'car' AND course = 'kemu1';
