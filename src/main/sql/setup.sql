-- Einmalige Einrichtung der Datenbank, die ProgramProperties vorgibt (als root: mysql -uroot < src/main/sql/setup.sql).
-- Die Tabellen legt die JDO-Schicht beim ersten Zugriff selbst an.
CREATE DATABASE IF NOT EXISTS drulo;
-- Der JDBC-Treiber verbindet sich über TCP: mit skip-name-resolve sieht der Server dann 127.0.0.1.
CREATE USER IF NOT EXISTS 'exampleuser'@'localhost' IDENTIFIED BY 'PASSWORD-PLACEHOLDER';
CREATE USER IF NOT EXISTS 'exampleuser'@'127.0.0.1' IDENTIFIED BY 'PASSWORD-PLACEHOLDER';
GRANT ALL PRIVILEGES ON drulo.* TO 'exampleuser'@'localhost';
GRANT ALL PRIVILEGES ON drulo.* TO 'exampleuser'@'127.0.0.1';
FLUSH PRIVILEGES;
