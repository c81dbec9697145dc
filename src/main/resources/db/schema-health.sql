-- Schema of the health-management (com.tormeria.health.management.server, part 005) tables: one table per entity,
-- plus the columns its mapper XML needs; safe to load again. Tables the core schema already creates only get added columns.
SET NAMES utf8mb4;

CREATE TABLE IF NOT EXISTS `chronic_quota` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `quota_lower_limit` VARCHAR(255) NULL,
  `quota_upper_limit` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `quota_name` VARCHAR(255) NULL,
  `quota_unit` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `chronic_quota`
  ADD COLUMN IF NOT EXISTS `quota_lower_limit` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `quota_upper_limit` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `quota_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `quota_unit` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `cs_card` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `doc_patient_report_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `doctor_id` VARCHAR(255) NULL,
  `patient_id` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `doc_patient_report_log`
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `followup_plan` (
  `id` VARCHAR(64) NOT NULL,
  `app_code` VARCHAR(255) NULL,
  `hospital_id` VARCHAR(255) NULL,
  `plan_name` VARCHAR(255) NULL,
  `purpose` VARCHAR(255) NULL,
  `followup_days` INT NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan`
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `plan_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `purpose` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `followup_days` INT NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `followup_plan_detail` (
  `id` VARCHAR(64) NOT NULL,
  `followup_plan_id` VARCHAR(255) NULL,
  `interval_day` INT NULL,
  `send_time` VARCHAR(255) NULL,
  `form_name` VARCHAR(255) NULL,
  `content` TEXT NULL,
  `article_id` VARCHAR(255) NULL,
  `content_name` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan_detail`
  ADD COLUMN IF NOT EXISTS `followup_plan_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `interval_day` INT NULL,
  ADD COLUMN IF NOT EXISTS `send_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `form_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `content` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `article_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `content_name` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `type` INT NULL;

CREATE TABLE IF NOT EXISTS `followup_plan_order` (
  `id` VARCHAR(64) NOT NULL,
  `follewup_plan_id` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `hospital_id` VARCHAR(255) NULL,
  `doctor_id` VARCHAR(255) NULL,
  `patient_id_card` VARCHAR(255) NULL,
  `followup_days` INT NULL,
  `followup_status` INT NULL,
  `start_time` VARCHAR(255) NULL,
  `end_time` VARCHAR(255) NULL,
  `patient_id` VARCHAR(255) NULL,
  `patient_name` VARCHAR(255) NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan_order`
  ADD COLUMN IF NOT EXISTS `follewup_plan_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_id_card` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `followup_days` INT NULL,
  ADD COLUMN IF NOT EXISTS `followup_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `start_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `end_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `followup_plan_order_detail` (
  `id` VARCHAR(64) NOT NULL,
  `followup_order_id` VARCHAR(255) NULL,
  `followup_plan_detail_id` TEXT NULL,
  `send_date_time` VARCHAR(255) NULL,
  `send_status` INT NULL,
  `form_name` VARCHAR(255) NULL,
  `content` TEXT NULL,
  `content_value` TEXT NULL,
  `content_value_web` TEXT NULL,
  `type` INT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan_order_detail`
  ADD COLUMN IF NOT EXISTS `followup_order_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `followup_plan_detail_id` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `send_date_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `send_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `form_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `content` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `content_value` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `content_value_web` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `type` INT NULL;

CREATE TABLE IF NOT EXISTS `followup_plan_provide` (
  `id` VARCHAR(64) NOT NULL,
  `followup_plan_id` VARCHAR(255) NULL,
  `plan_name` VARCHAR(255) NULL,
  `doctor_id` VARCHAR(255) NULL,
  `doctor_user_id` VARCHAR(255) NULL,
  `patient_count` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan_provide`
  ADD COLUMN IF NOT EXISTS `followup_plan_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `plan_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_user_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_count` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `followup_plan_provide_detail` (
  `id` VARCHAR(64) NOT NULL,
  `followup_provide_id` VARCHAR(255) NULL,
  `doctor_id` VARCHAR(255) NULL,
  `doctor_user_id` VARCHAR(255) NULL,
  `patient_id` VARCHAR(255) NULL,
  `patient_name` VARCHAR(255) NULL,
  `type` INT NULL,
  `form_name` VARCHAR(255) NULL,
  `content` TEXT NULL,
  `article_id` VARCHAR(255) NULL,
  `content_name` TEXT NULL,
  `send_date_time` VARCHAR(255) NULL,
  `send_status` INT NULL,
  `content_value` TEXT NULL,
  `content_value_web` TEXT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `followup_plan_provide_detail`
  ADD COLUMN IF NOT EXISTS `followup_provide_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_user_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `type` INT NULL,
  ADD COLUMN IF NOT EXISTS `form_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `content` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `article_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `content_name` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `send_date_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `send_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `content_value` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `content_value_web` TEXT NULL;

CREATE TABLE IF NOT EXISTS `hospital_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `interact_doctors` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `partition_code` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `doctor_id` BIGINT NULL,
  `doctor_name` VARCHAR(255) NULL,
  `doctor_phone` VARCHAR(255) NULL,
  `doctor_image_url` TEXT NULL,
  `hospital_id` VARCHAR(255) NULL,
  `hospital_name` VARCHAR(255) NULL,
  `dept_id` VARCHAR(255) NULL,
  `dept_name` VARCHAR(255) NULL,
  `profession_code` VARCHAR(255) NULL,
  `profession` VARCHAR(255) NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `interact_doctors`
  ADD COLUMN IF NOT EXISTS `partition_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `doctor_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_phone` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_image_url` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `dept_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `dept_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `profession_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `profession` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `interact_message` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `partition_code` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `interact_doctor_id` BIGINT NULL,
  `content` TEXT NULL,
  `patient_id` VARCHAR(255) NULL,
  `doctor_id` BIGINT NULL,
  `message_type` INT NULL,
  `source_id` BIGINT NULL,
  `message_person_image` TEXT NULL,
  `message_person_name` TEXT NULL,
  `message_person_remark` TEXT NULL,
  `read_status` INT NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `interact_message`
  ADD COLUMN IF NOT EXISTS `partition_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `interact_doctor_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `content` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `message_type` INT NULL,
  ADD COLUMN IF NOT EXISTS `source_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `message_person_image` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `message_person_name` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `message_person_remark` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `read_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `interact_partition` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `app_code` VARCHAR(255) NULL,
  `hospital_id` VARCHAR(255) NULL,
  `partition_code` VARCHAR(255) NULL,
  `sort` INT NULL,
  `status` INT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `interact_partition`
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `partition_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `sort` INT NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL;

CREATE TABLE IF NOT EXISTS `mass_messaging` (
  `id` VARCHAR(64) NOT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  `push_time` VARCHAR(255) NULL,
  `schedule_name` VARCHAR(255) NULL,
  `agenda_theme` VARCHAR(255) NULL,
  `schedule_description` TEXT NULL,
  `push_number` VARCHAR(255) NULL,
  `state` VARCHAR(255) NULL,
  `patient` VARCHAR(255) NULL,
  `patient_description` TEXT NULL,
  `patient_id` VARCHAR(255) NULL,
  `delay_queue` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `mass_messaging`
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `push_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `schedule_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `agenda_theme` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `schedule_description` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `push_number` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `state` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_description` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `delay_queue` VARCHAR(255) NULL;

CREATE TABLE IF NOT EXISTS `offline_service_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `servicepkg_order_id` BIGINT NULL,
  `service_info_id` BIGINT NULL,
  `servicepkg_name` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `hospital_id` VARCHAR(255) NULL,
  `user_id` VARCHAR(255) NULL,
  `patient_name` VARCHAR(255) NULL,
  `patient_phone` VARCHAR(255) NULL,
  `patient_id_card` VARCHAR(255) NULL,
  `appointment_method` INT NULL,
  `expect_time` VARCHAR(255) NULL,
  `appointment_time` VARCHAR(255) NULL,
  `appointment_address` VARCHAR(255) NULL,
  `remark` VARCHAR(255) NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `audit_time` DATETIME NULL,
  `finish_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `offline_service_order`
  ADD COLUMN IF NOT EXISTS `servicepkg_order_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `service_info_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `servicepkg_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `user_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_phone` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_id_card` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `appointment_method` INT NULL,
  ADD COLUMN IF NOT EXISTS `expect_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `appointment_time` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `appointment_address` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `remark` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `audit_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `finish_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `ps_patient` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(255) NULL,
  `gender` VARCHAR(16) NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `ps_patient`
  ADD COLUMN IF NOT EXISTS `name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `gender` VARCHAR(16) NULL;

CREATE TABLE IF NOT EXISTS `service_pay_bill` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `app_code` VARCHAR(255) NULL,
  `bill_date` VARCHAR(255) NULL,
  `order_seq` VARCHAR(255) NULL,
  `deal_seq` VARCHAR(255) NULL,
  `pay_amount` DECIMAL(12,2) NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `service_pay_bill`
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `bill_date` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `order_seq` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `deal_seq` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `pay_amount` DECIMAL(12,2) NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `servicepkg_category` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `app_code` VARCHAR(255) NULL,
  `category_name` VARCHAR(255) NULL,
  `status` INT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `servicepkg_category`
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `category_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL;

CREATE TABLE IF NOT EXISTS `servicepkg_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_seq` VARCHAR(255) NULL,
  `app_code` VARCHAR(255) NULL,
  `hospital_id` VARCHAR(255) NULL,
  `user_id` VARCHAR(255) NULL,
  `servicer_id` VARCHAR(255) NULL,
  `servicepkg_name` VARCHAR(255) NULL,
  `order_status` INT NULL,
  `valid_period` INT NULL,
  `valid_period_unit` VARCHAR(255) NULL,
  `pay_time` DATETIME NULL,
  `audit_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `servicepkg_id` BIGINT NULL,
  `patient_id` VARCHAR(255) NULL,
  `patient_name` VARCHAR(255) NULL,
  `servicer_name` VARCHAR(255) NULL,
  `hospital_name` VARCHAR(255) NULL,
  `pay_amount` DECIMAL(12,2) NULL,
  `pay_channel` VARCHAR(255) NULL,
  `deal_seq` VARCHAR(255) NULL,
  `refund_reason` TEXT NULL,
  `refund_operator` INT NULL,
  `refund_time` DATETIME NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `servicepkg_order`
  ADD COLUMN IF NOT EXISTS `order_seq` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `user_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `servicer_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `servicepkg_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `order_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `valid_period` INT NULL,
  ADD COLUMN IF NOT EXISTS `valid_period_unit` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `pay_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `audit_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `servicepkg_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `patient_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `servicer_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `hospital_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `pay_amount` DECIMAL(12,2) NULL,
  ADD COLUMN IF NOT EXISTS `pay_channel` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `deal_seq` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `refund_reason` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `refund_operator` INT NULL,
  ADD COLUMN IF NOT EXISTS `refund_time` DATETIME NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `servicepkg_order_service_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `servicepkg_order_id` BIGINT NULL,
  `service_category_type` INT NULL,
  `service_name` VARCHAR(255) NULL,
  `service_count` INT NULL,
  `use_count` INT NULL,
  `service_status` INT NULL,
  `followup_plan_id` VARCHAR(255) NULL,
  `followup_order_id` VARCHAR(255) NULL,
  `article_id` INT NULL,
  `article_title` VARCHAR(255) NULL,
  `article_url` VARCHAR(255) NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `servicepkg_order_service_info`
  ADD COLUMN IF NOT EXISTS `servicepkg_order_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `service_category_type` INT NULL,
  ADD COLUMN IF NOT EXISTS `service_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `service_count` INT NULL,
  ADD COLUMN IF NOT EXISTS `use_count` INT NULL,
  ADD COLUMN IF NOT EXISTS `service_status` INT NULL,
  ADD COLUMN IF NOT EXISTS `followup_plan_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `followup_order_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `article_id` INT NULL,
  ADD COLUMN IF NOT EXISTS `article_title` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `article_url` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

CREATE TABLE IF NOT EXISTS `servicepkg_service_category` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `app_code` VARCHAR(255) NULL,
  `doctor_id` VARCHAR(255) NULL,
  `service_category_type` INT NULL,
  `service_category_name` VARCHAR(255) NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `servicepkg_service_category`
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `service_category_type` INT NULL,
  ADD COLUMN IF NOT EXISTS `service_category_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `servicepkg_service_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `servicepkg_id` BIGINT NULL,
  `service_category_type` INT NULL,
  `service_name` VARCHAR(255) NULL,
  `service_count` INT NULL,
  `service_desc` TEXT NULL,
  `followup_plan_id` VARCHAR(255) NULL,
  `article_id` INT NULL,
  `article_title` VARCHAR(255) NULL,
  `article_url` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `servicepkg_service_info`
  ADD COLUMN IF NOT EXISTS `servicepkg_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `service_category_type` INT NULL,
  ADD COLUMN IF NOT EXISTS `service_name` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `service_count` INT NULL,
  ADD COLUMN IF NOT EXISTS `service_desc` TEXT NULL,
  ADD COLUMN IF NOT EXISTS `followup_plan_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `article_id` INT NULL,
  ADD COLUMN IF NOT EXISTS `article_title` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `article_url` VARCHAR(255) NULL;

CREATE TABLE IF NOT EXISTS `session_group_user` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_id` VARCHAR(255) NULL,
  `user_id` BIGINT NULL,
  `app_code` VARCHAR(255) NULL,
  `status` INT NULL,
  `unread_count` INT NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `session_group_user`
  ADD COLUMN IF NOT EXISTS `order_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `user_id` BIGINT NULL,
  ADD COLUMN IF NOT EXISTS `app_code` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `unread_count` INT NULL;

CREATE TABLE IF NOT EXISTS `session_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `patient_id` VARCHAR(255) NULL,
  `doctor_id` VARCHAR(255) NULL,
  `status` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `session_order`
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `doctor_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `status` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  ADD COLUMN IF NOT EXISTS `update_time` DATETIME NULL;

CREATE TABLE IF NOT EXISTS `session_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `uc_patient_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `patient_id` VARCHAR(255) NULL,
  `user_relation` INT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `uc_patient_info`
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `user_relation` INT NULL,
  ADD COLUMN IF NOT EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  MODIFY COLUMN IF EXISTS `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP;

-- user center's own database, read by SessionGroupUserMapper.selectUserId (`ih_user_center`.`uc_user_card_bind`)
CREATE DATABASE IF NOT EXISTS `ih_user_center` DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS `ih_user_center`.`uc_user_card_bind` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `patient_id` VARCHAR(255) NULL,
  `user_id` VARCHAR(255) NULL,
  `bind_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) DEFAULT CHARSET=utf8mb4;
ALTER TABLE `ih_user_center`.`uc_user_card_bind`
  ADD COLUMN IF NOT EXISTS `patient_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `user_id` VARCHAR(255) NULL,
  ADD COLUMN IF NOT EXISTS `bind_time` DATETIME NULL;
GRANT ALL ON `ih_user_center`.* TO 'outpatient'@'localhost';
GRANT ALL ON `ih_user_center`.* TO 'outpatient'@'127.0.0.1';
