-- HIS front machine of the default hospital (GatewayRequest's organ code H1001): its address and the paths of the
-- businesses the program asks it for (GateWayCommonUtil.getHisBusinessUrl), answered by the HIS stand-in on 9098.
-- Loaded after the schema by scripts/hosts.sh; each row is added only when missing, so loading again changes nothing.
INSERT INTO his_business_url (organ_code, organ_name, organ_desc, his_front_url, status, remark)
SELECT 'H1001', 'Local First Hospital', 'HIS front machine', 'http://localhost:9098/hisfront-gateway', 1, NULL
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM his_business_url WHERE organ_code = 'H1001');

INSERT INTO his_business_config (organ_code, business_code, business_desc, business_method, his_config)
SELECT 'H1001', 'getAdmission', '住院就诊记录列表', 'POST', '/inHospital/getAdmission'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM his_business_config WHERE organ_code = 'H1001' AND business_code = 'getAdmission');

INSERT INTO his_business_config (organ_code, business_code, business_desc, business_method, his_config)
SELECT 'H1001', 'getOrdItems', '住院费用清单', 'POST', '/inHospital/getOrdItems'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM his_business_config WHERE organ_code = 'H1001' AND business_code = 'getOrdItems');
