-- The table of named sequences (SequencePM): the last value given of each.
create table Sequence
    (
    Name      varchar(255) not null primary key,
    LastValue numeric(19)  not null
    );
