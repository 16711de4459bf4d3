-- The tables that the reports read, with the columns their SQL names.
CREATE TABLE itemgroup (
    ItemGroupCode VARCHAR(20) PRIMARY KEY,
    ItemGroupDesc VARCHAR(100)
);

CREATE TABLE item (
    ItemCode VARCHAR(20) PRIMARY KEY,
    ItemGroupCode VARCHAR(20),
    ItemDesc VARCHAR(100),
    ItemSpecs VARCHAR(200),
    BuyUnit VARCHAR(20),
    Minimum DOUBLE NOT NULL DEFAULT 0,
    SellingPrice DOUBLE,
    Status CHAR(1) NOT NULL DEFAULT 'A'
);

CREATE TABLE site (
    SiteCode VARCHAR(20) PRIMARY KEY,
    Inventory TINYINT NOT NULL DEFAULT 0
);

CREATE TABLE receivingsummary (
    ReceivingNo VARCHAR(20) PRIMARY KEY,
    ActualReceivedDate DATE,
    Status CHAR(1) NOT NULL DEFAULT 'A'
);

CREATE TABLE receiving (
    ReceivingID INT AUTO_INCREMENT PRIMARY KEY,
    ReceivingNo VARCHAR(20),
    ItemCode VARCHAR(20),
    ReceivedQuantity DOUBLE,
    Price DOUBLE,
    Amount DOUBLE
);

CREATE TABLE withdrawalsummary (
    WithdrawalNo VARCHAR(20) PRIMARY KEY,
    DeliveryDate DATE,
    Status CHAR(1) NOT NULL DEFAULT 'A'
);

CREATE TABLE withdrawal (
    WithdrawalID INT AUTO_INCREMENT PRIMARY KEY,
    WithdrawalNo VARCHAR(20),
    ItemCode VARCHAR(20),
    ReleasedQuantity DOUBLE
);

CREATE TABLE withdrawalreturn (
    ReturnNo VARCHAR(20) PRIMARY KEY,
    ReturnDate DATE
);

CREATE TABLE withdrawalreturndetail (
    ReturnNo VARCHAR(20),
    WithdrawalID INT,
    Quantity DOUBLE,
    PRIMARY KEY (ReturnNo, WithdrawalID)
);

-- One row a right that a user holds, such as 'Item - View Cost'.
CREATE TABLE userrights (
    UserName VARCHAR(50),
    UserRight VARCHAR(100),
    PRIMARY KEY (UserName, UserRight)
);

INSERT INTO site (SiteCode, Inventory) VALUES ('01', 1);
