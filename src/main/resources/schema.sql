CREATE TABLE IF NOT EXISTS {prefix} (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uuid VARCHAR(36) NOT NULL,
    world VARCHAR(64) NOT NULL,
    minX INT NOT NULL,
    minZ INT NOT NULL,
    maxX INT NOT NULL,
    maxZ INT NOT NULL,
    isLocked BOOLEAN NOT NULL DEFAULT FALSE,
    isValid BOOLEAN NOT NULL DEFAULT TRUE
);
CREATE TABLE IF NOT EXISTS {prefix}_members (
    uuid VARCHAR(36) NOT NULL,
    regionId INT NOT NULL,
    sharedQuota INT NOT NULL DEFAULT 0,
    isValid BOOLEAN NOT NULL DEFAULT TRUE,
    UNIQUE KEY (uuid, regionId)
);
CREATE TABLE IF NOT EXISTS {prefix}_bans (
    regionId INT NOT NULL,
    uuid VARCHAR(36) NOT NULL,
    isValid BOOLEAN NOT NULL DEFAULT TRUE,
    UNIQUE KEY (regionId, uuid)
);
CREATE TABLE IF NOT EXISTS {prefix}_subclaims (
    id INT AUTO_INCREMENT PRIMARY KEY,
    regionId INT NOT NULL,
    minX INT NOT NULL,
    minZ INT NOT NULL,
    maxX INT NOT NULL,
    maxZ INT NOT NULL,
    isValid BOOLEAN NOT NULL DEFAULT TRUE
);
CREATE TABLE IF NOT EXISTS {prefix}_subclaim_members (
    subclaimId INT NOT NULL,
    uuid VARCHAR(36) NOT NULL,
    isValid BOOLEAN NOT NULL DEFAULT TRUE,
    UNIQUE KEY (subclaimId, uuid)
);
CREATE TABLE IF NOT EXISTS {prefix}_players (
    uuid VARCHAR(36) NOT NULL PRIMARY KEY,
    maxBlocks INT NOT NULL
);
CREATE TABLE IF NOT EXISTS dorveza_claims_blacklist (
    owner VARCHAR(36) NOT NULL,
    blacklisted VARCHAR(36) NOT NULL
);
