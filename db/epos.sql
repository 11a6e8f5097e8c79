-- The EPOS tables that the app reads from MySQL (Global.mySQL): terminals, settings, orders, order types, printers.
-- Only the columns its queries use. Loading it again empties them; the tests and the start add their own rows.
DROP TABLE IF EXISTS res_terminal, res_settings, res_order, res_order_type, res_printer, res_printer_model;
CREATE TABLE res_terminal (id INT AUTO_INCREMENT PRIMARY KEY, terminal_name VARCHAR(100) NOT NULL,
  is_tab_application_used TINYINT NOT NULL DEFAULT 0);
CREATE TABLE res_settings (settings_name VARCHAR(100) PRIMARY KEY, value VARCHAR(255));
CREATE TABLE res_order_type (id INT AUTO_INCREMENT PRIMARY KEY, order_type VARCHAR(50) NOT NULL);
CREATE TABLE res_order (id INT AUTO_INCREMENT PRIMARY KEY, order_type_id INT);
CREATE TABLE res_printer (id INT AUTO_INCREMENT PRIMARY KEY, printer_ip VARCHAR(64) NOT NULL,
  is_active TINYINT NOT NULL DEFAULT 0, is_default TINYINT NOT NULL DEFAULT 0, printer_model_id INT, terminal_id INT);
CREATE TABLE res_printer_model (id INT AUTO_INCREMENT PRIMARY KEY, model_name VARCHAR(100) NOT NULL);
