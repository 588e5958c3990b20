/*
 * Opens one JDBC connection from settings read out of a properties file and keeps it for
 * subclasses through the protected getters. Each constructor fills the driver, URL, user and
 * password fields through the setters and then calls setConex. The no-argument constructor reads a
 * fixed file path and writes a default file there when none exists. The other two constructors
 * read a caller-given path, using either fixed jdbc.* keys or keys the caller chooses. closeConex
 * closes the connection; subclasses override it to release their own statements first.
 */
package com.db.conexion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

public class PoolConexion {
	private Connection conex;
	private String driver;
	private String url;
	private String user;
	private String pass;
	
	/**
	 * Reads the keys Driver, URL, User and Pass; a key missing from the file yields null, and that
	 * null is passed to the setter unchanged.
	 */
	public PoolConexion() throws IOException{
		File f = new File("c:\\PoolConexion.properties");
		Properties prop = new Properties();
		if(f.exists()){
			InputStream in = new FileInputStream(f);
			prop.load(in);
			
		}else{
			// No configuration file yet: write a default one and use the default values
			FileOutputStream op = new FileOutputStream(f);
			op.write("#@author: Juan Perez\n".getBytes());
			op.write("#@version 1.0\n".getBytes());
			op.write("#@Copyright(c) 2006-2007 Empresa Ejemplo S.A.\n".getBytes());
			op.write("# 123 Calle Ejemplo, Ciudad Ejemplo, PAIS EJEMPLO\n".getBytes());
			op.write("# All rights reserved.\n".getBytes());
			op.write("Driver: com.mysql.jdbc.Driver\n".getBytes());
			op.write("URL: jdbc:mysql://localhost:3306/sap\n".getBytes());
			op.write("User: root\n".getBytes());
			op.write("Pass: root\n".getBytes());
			// At this point prop is still empty, so store adds only its comment line and a
			// timestamp line after the entries written by hand. The defaults are put into prop
			// afterwards, so this first run uses them without reading the file back.
			prop.store(op, "Propiedad Exclusiva de Empresa Ejemplo S.A.");
			prop.put("Driver", "com.mysql.jdbc.Driver");
			prop.put("URL", "jdbc:mysql://localhost:3306/sap");
			prop.put("User", "root");
			prop.put("Pass", "root");			
		}
		// The driver is set first because setDriver loads the driver class that DriverManager
		// needs in setConex.
		setDriver(prop.getProperty("Driver"));
		setUrl(prop.getProperty("URL"));
		setUser(prop.getProperty("User"));
		setPass(prop.getProperty("Pass"));
		setConex();
		
	}
	/**
	 * Reads the keys jdbc.driverClassName, jdbc.url, jdbc.username and jdbc.password. A missing
	 * file surfaces as the FileNotFoundException thrown by FileInputStream, which is an
	 * IOException.
	 */
	public PoolConexion(String path) throws IOException{
		File f = new File(path);		
		InputStream in = new FileInputStream(f);
		Properties prop = new Properties();
		prop.load(in);			
		setDriver(prop.getProperty("jdbc.driverClassName"));
		setUrl(prop.getProperty("jdbc.url"));
		setUser(prop.getProperty("jdbc.username"));
		setPass(prop.getProperty("jdbc.password"));
		setConex();
	}
	// proName holds the property keys for driver, url, user and password, in that order
	public PoolConexion(String path, Vector proName)throws IOException{
		File f = new File(path);
		InputStream in = new FileInputStream(f);
		Properties prop = new Properties();
		prop.load(in);	
		// Concatenating with "" turns each element into a string, so any element type works and a
		// null element becomes the key "null". A vector with fewer than four elements throws
		// ArrayIndexOutOfBoundsException.
		setDriver(prop.getProperty(""+proName.get(0)));                                                                      
		setUrl(prop.getProperty(""+proName.get(1)));                                                                         
        setUser(prop.getProperty(""+proName.get(2)));                                                                        
        setPass(prop.getProperty(""+proName.get(3)));   
        setConex();
	}
	protected Connection getConex() {
		return conex;
	}
	/**
	 * Wraps SQLException in an IOException that keeps the message and the cause, so the
	 * constructors only declare IOException. If the call fails, conex keeps its previous value,
	 * which is null during construction.
	 */
	protected void setConex() throws IOException {
		try {
			this.conex = DriverManager.getConnection(getUrl(), getUser(), getPass());
		} catch (SQLException ex) {
			throw new IOException("Error al intentar conectarse. "+ex.getMessage(), ex);
		}
	}
	/**
	 * Closes only the connection; subclasses close their statements and result sets in their
	 * overrides before they call this.
	 */
	public void closeConex() throws SQLException{
		conex.close();
	}
	protected String getDriver() {
		return driver;
	}
	/**
	 * A missing driver class is only printed to standard error, not thrown, so construction goes
	 * on and the failure shows up later when setConex asks DriverManager for a connection.
	 */
	protected void setDriver(String driver) {
		this.driver = driver;
		try {
			Class.forName(this.driver);
		} catch (ClassNotFoundException e) {
			System.err.println("Error al Cargar el Driver. "+e.getMessage());
			e.printStackTrace();
		}
	}
	protected String getUrl() {
		return url;
	}
	protected void setUrl(String url) {
		this.url = url;
	}
	
	protected String getUser() {
		return user;
	}
	protected void setUser(String user) {
		this.user = user;
	}
	protected String getPass() {
		return pass;
	}
	protected void setPass(String pass) {
		this.pass = pass;
	}
}
