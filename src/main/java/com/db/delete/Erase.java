/*
 * Deletes rows that match equality conditions, using the inherited connection. It builds a DELETE
 * whose WHERE clause joins column=? terms with AND and binds every value as a string. The prepared
 * statement is kept in a field so that closeConex can close it before the connection.
 */
package com.db.delete;

import com.db.conexion.PoolConexion;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Erase extends PoolConexion{
	
	private Statement sentencia;
	
	public Erase() throws IOException{
		super();
	}
	public Erase(String path)throws IOException{
		super(path);
	}
	public Erase(String path, Vector propName)throws IOException{
		super(path, propName);
	}
	
	/**
	 * camp and value are paired by index: camp [id, name] with value [7, "a"] gives DELETE FROM t
	 * WHERE id=? AND name=? with parameters "7" and "a". camp must not be empty, since lastElement
	 * throws on an empty Vector. The last parameter always takes value's last element, so both
	 * vectors should be the same size.
	 */
	public void deleteRegistry(String table, Vector camp, Vector value) throws SQLException{
		String query = "DELETE FROM "+table+" WHERE ";
		for (int i=0; i<camp.size()-1; i++){
			query += camp.elementAt(i)+"=? AND ";
		}
		query += camp.lastElement()+"=?";
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		for (int i=0; i<camp.size()-1; i++){
			ps.setString(i+1, String.valueOf(value.elementAt(i)));
		}
		ps.setString(camp.size(), String.valueOf(value.lastElement()));
		sentencia = ps;
		ps.execute();
	}
	/**
	 * Binds the single value to every parameter: camp [a, b] with value "x" deletes rows where
	 * a='x' AND b='x'.
	 */
	public void deleteRegistry(String table, Vector camp, String value) throws SQLException{
		String query = "DELETE FROM "+table+" WHERE ";
		for (int i=0; i<camp.size()-1; i++){
			query += camp.elementAt(i)+"=? AND ";
		}
		query += camp.lastElement()+"=?";
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		for (int i=1; i<=camp.size(); i++){
			ps.setString(i, String.valueOf(value));
		}
		sentencia = ps;
		ps.execute();
	}
	public void closeConex()throws SQLException{
		if(sentencia!=null){
			sentencia.close();
		}
		super.closeConex();
	}
}
