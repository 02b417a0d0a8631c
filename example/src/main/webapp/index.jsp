<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="csiui" uri="/csiuicore-tags" %>
<html>
<head>
<title>csiuicore</title>
<csiui:header areaCode="demo"/>
</head>
<body>
<csiui:ajaxify id="elenco" widgetType="table" excludeMethod="elimina">
<table><tr><td>Pagina ${empty param.pagina ? 1 : param.pagina}</td></tr></table>
<a href="index.jsp?pagina=1">1</a> <a href="index.jsp?pagina=2">2</a> <a href="index.jsp?pagina=3">3</a>
<a href="css/demo/style.css">scarica</a> <a href="index.jsp?metodo=elimina">elimina</a>
</csiui:ajaxify>
</body>
</html>
