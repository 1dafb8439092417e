create table if not exists CHINT_DRAWING_TO_SRM_DETIALS (
    code bigint not null,
    fileurl varchar(1000),
    materialno varchar(100),
    wbs varchar(100),
    revision varchar(50),
    factory varchar(50)
);
