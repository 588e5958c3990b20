/*
 * Reads connection settings from a properties file and uses them for plain JDBC connections that
 * run setup statements and turn query results into strings the tests can compare. Each call to
 * exec or rows(String) opens its own connection and closes it, along with its statement, before
 * returning, so calls share nothing but the settings file.
 */
package com.db;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Plain JDBC, apart from the library, to make the tests' tables and read them back
public class TestDb {
	public static final String PATH = "src/test/resources/db.properties";

	public static Properties settings() throws IOException{
		Properties prop = new Properties();
		try(InputStream in = new FileInputStream(PATH)){
			prop.load(in);
		}
		return prop;
	}

	private static Connection open() throws IOException, SQLException{
		Properties prop = settings();
		return DriverManager.getConnection(prop.getProperty("jdbc.url"),
				prop.getProperty("jdbc.username"), prop.getProperty("jdbc.password"));
	}

	public static void exec(String... sql) throws IOException, SQLException{
		try(Connection c = open(); Statement s = c.createStatement()){
			for(String q : sql){
				// Statements run in the order given on one statement object, and the first one
				// that fails stops the rest.
				s.execute(q);
			}
		}
	}

	// Each row as its columns joined by "|"
	public static List<String> rows(String sql) throws IOException, SQLException{
		try(Connection c = open(); Statement s = c.createStatement()){
			return rows(s.executeQuery(sql));
		}
	}

	public static List<String> rows(ResultSet rs) throws SQLException{
		List<String> list = new ArrayList<>();
		int n = rs.getMetaData().getColumnCount();
		while(rs.next()){
			// For a row 1, ana, lima this builds 1|ana|lima, and a query with no rows gives an
			// empty list.
			String row = rs.getString(1);
			for(int i=2; i<=n; i++){
				row += "|"+rs.getString(i);
			}
			list.add(row);
		}
		return list;
	}
}
