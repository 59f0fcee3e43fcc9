CREATE TABLE authors (_auid INTEGER PRIMARY KEY, au_name TEXT, au_picture TEXT, au_picture_sdcard INTEGER, au_web_id INTEGER);
CREATE TABLE quotes (_quid INTEGER PRIMARY KEY, qu_text TEXT, qu_author INTEGER, qu_favorite TEXT DEFAULT '0');
CREATE TABLE settings (background TEXT, screen_on TEXT);
INSERT INTO authors VALUES (1, 'Albert Einstein', 'einstein.png', 0, 1);
INSERT INTO settings VALUES ('1', '0');
INSERT INTO quotes (qu_text, qu_author) VALUES
('Imagination is more important than knowledge.', 1),
('Life is like riding a bicycle. To keep your balance you must keep moving.', 1),
('Anyone who has never made a mistake has never tried anything new.', 1),
('Try not to become a man of success, but rather try to become a man of value.', 1),
('Logic will get you from A to B. Imagination will take you everywhere.', 1),
('The only source of knowledge is experience.', 1),
('Peace cannot be kept by force; it can only be achieved by understanding.', 1),
('Education is what remains after one has forgotten what one has learned in school.', 1),
('Weakness of attitude becomes weakness of character.', 1),
('Great spirits have always encountered violent opposition from mediocre minds.', 1),
('We cannot solve our problems with the same thinking we used when we created them.', 1),
('In the middle of difficulty lies opportunity.', 1),
('Science without religion is lame, religion without science is blind.', 1),
('If you can''t explain it simply, you don''t understand it well enough.', 1),
('The important thing is not to stop questioning. Curiosity has its own reason for existing. One cannot help but be in awe when he contemplates the mysteries of eternity, of life, of the marvelous structure of reality.', 1);
