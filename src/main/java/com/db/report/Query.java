/*
 * Runs SELECT statements on the inherited connection and returns scrollable, read-only ResultSets.
 * Most methods build the SQL text from Vectors: column names joined by commas, table names, and
 * conditions joined by AND or OR, followed by an ORDER BY clause taken as given. Values are then
 * either bound as strings through a PreparedStatement or supplied as raw condition strings. Each
 * call overwrites the sentencia and rs fields. closeConex closes the pair held at that moment,
 * then the connection.
 */
package com.db.report;

import com.db.conexion.PoolConexion;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

public class Query extends PoolConexion{
	private Statement sentencia;
	private ResultSet rs;
	
	public Query() throws IOException{
		super();
	}
	public Query(String path)throws IOException{
		super(path);
	}
	public Query(String path, Vector propName)throws IOException{
		super(path, propName);
	}
	
	/**
	 * Asks the database for its current time; the method returns null only when the query gives no
	 * row.
	 */
	public Timestamp getCurrentTime() throws SQLException{
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		rs = sentencia.executeQuery("SELECT NOW() as time");
		if(rs.next()){
			
			return rs.getTimestamp("time");
		}
		return null;
	}
	
	
	/**
	 * order is pasted as given after ORDER BY, so it may name several columns or a direction. An
	 * empty order leaves ORDER BY with nothing after it.
	 */
	public ResultSet getAllTable(String table,String order) throws SQLException{
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		rs = sentencia.executeQuery("SELECT * FROM "+table+" ORDER BY "+order);
		return rs;
	}
	/**
	 * Pairs comp and val by index: camp [id, name], comp [kind], val ["x"] and order "id" give
	 * SELECT id, name FROM t WHERE kind=? ORDER BY id with "x" bound. The last parameter takes
	 * val's last element, and camp and comp must not be empty.
	 */
	public ResultSet getRegistry(String table, Vector camp, Vector comp, Vector val, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<comp.size()-1;i++){
			query += comp.elementAt(i)+"=? AND ";
		}
		query += comp.lastElement()+"=?";		
		query += " ORDER BY "+order;		
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		for(int i=0; i<comp.size()-1;i++){
			ps.setString(i+1, String.valueOf(val.elementAt(i)));
		}
		ps.setString(comp.size(), String.valueOf(val.lastElement()));
		sentencia = ps;
		rs = ps.executeQuery();
		return rs;
	}
	/**
	 * Builds the same query, but binds the one val string to every comp parameter.
	 */
	public ResultSet getRegistry(String table, Vector camp, Vector comp, String val, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<comp.size()-1;i++){
			query += comp.elementAt(i)+"=? AND ";
		}
		query += comp.lastElement()+"=?";		
		query += " ORDER BY "+order;		
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		for(int i=1; i<=comp.size();i++){
			ps.setString(i, String.valueOf(val));
		}
		sentencia = ps;
		rs = ps.executeQuery();
		return rs;
	}
	
	/**
	 * condition entries are raw SQL fragments: ["age>18", "active=1"] gives WHERE age>18 AND
	 * active=1. Nothing is bound, so each string must carry its own quoting.
	 */
	public ResultSet getRegistryByConditionAND(String table, Vector camp , Vector condition, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<condition.size()-1;i++){
			query +=condition.elementAt(i)+" AND ";
		}
		query += condition.lastElement();
		query += " ORDER BY " + order;		
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);		
		rs = sentencia.executeQuery(query);
		return rs;
	}
	
	/**
	 * Same as getRegistryByConditionAND, except that the conditions are joined with OR, so a row
	 * matching any one of them is returned.
	 */
	public ResultSet getRegistryByConditionOR(String table, Vector camp , Vector condition, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<condition.size()-1;i++){
			query +=condition.elementAt(i)+" OR ";
		}
		query += condition.lastElement();
		query += " ORDER BY " + order;		
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);		
		rs = sentencia.executeQuery(query);
		return rs;
	}
	
	/**
	 * Executes the caller's SQL text unchanged on a fresh scrollable statement.
	 */
	public ResultSet getRegistryByQuery(String query) throws SQLException{
		
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);		
		rs = sentencia.executeQuery(query);
		return rs;
	}
	
	/**
	 * Returns rows where any comp column matches val through the SQL REGEXP operator, so val is
	 * read as a pattern: with comp [name, code] and val "^ab", a row matches when either column
	 * starts with ab.
	 */
	public ResultSet searchRegistry(String table, Vector camp, Vector comp, String val, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<comp.size()-1;i++){
			query += comp.elementAt(i)+" REGEXP ? OR ";
		}
		query += comp.lastElement()+" REGEXP ?";
		query += " ORDER BY "+order;
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		for(int i=1; i<=comp.size();i++){
			ps.setString(i, String.valueOf(val));
		}
		sentencia = ps;
		rs = ps.executeQuery();
		return rs;
	}
	
	/**
	 * Each comp column is tested against the val element at the same index, and the last parameter
	 * takes val's last element.
	 */
	public ResultSet searchRegistry(String table, Vector camp, Vector comp, Vector val, String order) throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM "+table+" WHERE ";
		for(int i=0; i<comp.size()-1;i++){
			query += comp.elementAt(i)+" REGEXP ? OR ";
		}
		query += comp.lastElement()+" REGEXP ?";
		query += " ORDER BY "+order;
		PreparedStatement ps = getConex().prepareStatement(query,
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		for(int i=0; i<comp.size()-1;i++){
			ps.setString(i+1, String.valueOf(val.elementAt(i)));
		}
		ps.setString(comp.size(), String.valueOf(val.lastElement()));
		sentencia = ps;
		rs = ps.executeQuery();
		return rs;
	}
	
	/**
	 * The tables are listed with commas, which makes an implicit join. The AND-joined conditions
	 * must supply the join predicates: tables [a, b] with condition ["a.id=b.a_id"] pairs each a
	 * row with its b rows.
	 */
	public ResultSet getRegistryFromTables(Vector tables, Vector camp, Vector condition, String order)throws SQLException{
		String query = "SELECT ";
		for(int i=0; i<camp.size()-1;i++){
			query += camp.elementAt(i)+", ";
		}
		query += camp.lastElement();
		query += " FROM ";
		for(int i=0; i<tables.size()-1;i++){
			query += tables.elementAt(i)+", ";
		}
		query += tables.lastElement();
		query += " WHERE ";
		for(int i=0; i<condition.size()-1;i++){
			query += condition.elementAt(i)+" AND ";
		}
		query += condition.lastElement();
		query += " ORDER BY " + order;
		sentencia = getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_READ_ONLY);
		rs = sentencia.executeQuery(query);		
		return rs;
	}
	
	/**
	 * Closes the most recent ResultSet and statement before the connection.
	 */
	public void closeConex()throws SQLException{
		if(rs!=null){
			rs.close();
		}
		if(sentencia!=null){
			sentencia.close();
		}
		super.closeConex();
	}
}
