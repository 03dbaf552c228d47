create database if not exists chcode_appli;
use chcode_appli;

create table if not exists article (
	code_arti varchar(50) primary key,
	prix_uni decimal(10,2) not null,
	benefice decimal(10,2) not null
);

create table if not exists vente (
	id_vente int auto_increment primary key,
	code_article varchar(50) not null,
	quantite int not null,
	date_vente datetime not null,
	foreign key (code_article) references article(code_arti)
);

create or replace view vue1 as
	select code_arti, benefice, quantite, date_vente from vente join article on code_article = code_arti;
