<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!-- 费用类别维护页：页签及分组、类别的数据模型 -->
<html><head><title>费用类别维护</title></head><body>
${buttonlist}
<p>demId: <span id="demId">${demId}</span> formId: <span id="formId">${formId}</span></p>
<p>categoryDemId: <span id="categoryDemId">${categoryDemId}</span> categoryFormId: <span id="categoryFormId">${categoryFormId}</span></p>
</body></html>
