-- User catalog of the CAS login server: the container's service user and a test user, with their
-- service roles (serviceId#role, ...)
CREATE TABLE CAS_USER (USERNAME VARCHAR(100) PRIMARY KEY, PASSWORD VARCHAR(100) NOT NULL, ROLES VARCHAR(1000) NOT NULL);
INSERT INTO CAS_USER VALUES ('container', 'container-secret', 'Dummy_Security_Service#READ');
INSERT INTO CAS_USER VALUES ('alice', 'alice-secret', 'Dummy_Security_Service#ECHO, Dummy_Security_Service#READ');
