-- Default patient groups of the stand-in doctors (inquiry_group type 1 "未分组", type 3 team patients), which the doctor
-- service makes with each doctor; a team's orders carry the team id (801) as doctor id. Loaded after the schema by
-- scripts/hosts.sh; each row is added only when missing.
INSERT INTO inquiry_group (x_id, x_create_time, doctor_id, group_name, group_type)
SELECT v.x_id, '2024-01-01 00:00:00', v.doctor_id, v.group_name, v.group_type
FROM (SELECT 'g-501-1' AS x_id, '501' AS doctor_id, '未分组' AS group_name, 1 AS group_type
      UNION ALL SELECT 'g-501-3', '501', '团队患者', 3
      UNION ALL SELECT 'g-502-1', '502', '未分组', 1
      UNION ALL SELECT 'g-502-3', '502', '团队患者', 3
      UNION ALL SELECT 'g-503-1', '503', '未分组', 1
      UNION ALL SELECT 'g-503-3', '503', '团队患者', 3
      UNION ALL SELECT 'g-7901-1', '7901', '未分组', 1
      UNION ALL SELECT 'g-7901-3', '7901', '团队患者', 3
      UNION ALL SELECT 'g-801-3', '801', '团队患者', 3) v
WHERE NOT EXISTS (SELECT 1 FROM inquiry_group g WHERE g.x_id = v.x_id);
