-- The tables the server reads and writes; exp_table row 1 is the standard table.
CREATE TABLE IF NOT EXISTS user (
    uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    login VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(64) NOT NULL,
    name VARCHAR(64) NOT NULL DEFAULT '',
    email VARCHAR(128) NOT NULL DEFAULT '',
    photoUrl VARCHAR(255) NOT NULL DEFAULT '',
    currentExp INT NOT NULL DEFAULT 0,
    expToLevel INT NOT NULL DEFAULT 0,
    level INT NOT NULL DEFAULT 1,
    money_game INT NOT NULL DEFAULT 10000,
    money_earn INT NOT NULL DEFAULT 0,
    money_real INT NOT NULL DEFAULT 0,
    winCount INT NOT NULL DEFAULT 0,
    drawCount INT NOT NULL DEFAULT 0,
    loseCount INT NOT NULL DEFAULT 0,
    leaveCount INT NOT NULL DEFAULT 0,
    gamesPlayed INT NOT NULL DEFAULT 0,
    dayLoginIn INT NOT NULL DEFAULT 0,
    energy INT NOT NULL DEFAULT 10,
    energyMax INT NOT NULL DEFAULT 10,
    lastEnergyRegenTime BIGINT NOT NULL DEFAULT 0,
    mafiaBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    vipBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    bonusBonusExpiredDate BIGINT NOT NULL DEFAULT 0,
    lastVisitDate BIGINT NOT NULL DEFAULT 0,
    dailyBonusLastReceivedDate BIGINT NOT NULL DEFAULT 0,
    friendsList VARCHAR(1024) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS exp_table (
    id INT NOT NULL PRIMARY KEY,
    level1 INT NOT NULL, level2 INT NOT NULL, level3 INT NOT NULL, level4 INT NOT NULL, level5 INT NOT NULL,
    level6 INT NOT NULL, level7 INT NOT NULL, level8 INT NOT NULL, level9 INT NOT NULL, level10 INT NOT NULL
);

INSERT IGNORE INTO exp_table VALUES (1, 1000, 2000, 3500, 5500, 8000, 11000, 15000, 20000, 26000, 33000);
