create table if not exists authentication_keys (
  id varchar(191) primary key,
  permissions text,
  tenant_id uuid,
  insert_instant timestamptz not null,
  last_update_instant timestamptz not null
);
